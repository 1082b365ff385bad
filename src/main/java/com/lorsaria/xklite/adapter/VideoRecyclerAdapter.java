/*
 * Binds a list of Video items to rows that show the video name, a cover image loaded and
 * center-cropped through Glide, and a play button. reloadData swaps in the caller's list and
 * redraws every row, and until it is first called the list is empty. A press on play reports the
 * row's current adapter position to the optional VideoOperationListener.
 */
package com.lorsaria.xklite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.model.Video;

import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.VideoViewHolder> {

    private Context mContext;
    /**
     * This holds the caller's list reference as given, not a copy, so later changes to that list
     * need another reloadData or notify call to show.
     */
    private List<Video> mDatas;

    private VideoOperationListener operationListener;

    public VideoRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setOperationListener(VideoOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void reloadData(List<Video> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached before reloadData
        // supplies data.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.video_item_view, parent, false);
        return new VideoViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        Video video = mDatas.get(position);
        holder.nameTextView.setText(video.getName());
        Glide.with(mContext)
                .load(video.getCover())
                .centerCrop()
                .into(holder.coverImageView);

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operationListener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after rows are inserted or removed.
                    int index = holder.getAdapterPosition();
                    operationListener.onVideoPlay(index);
                }
            }
        });
    }

    public interface VideoOperationListener {

        void onVideoPlay(int position);

        void onVideoChecked(int position, boolean checked);

    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImageView;
        public TextView nameTextView;
        public ImageButton playButton;
        public ImageButton downloadButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImageView = (ImageView) itemView.findViewById(R.id.video_image);
            nameTextView = (TextView) itemView.findViewById(R.id.video_name);
            playButton = (ImageButton) itemView.findViewById(R.id.video_play_btn);
        }

    }
}

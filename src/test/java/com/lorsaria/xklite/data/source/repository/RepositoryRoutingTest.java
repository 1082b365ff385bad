/*
 * Checks which store BrandRepository reads after refreshBrand. In a try session the brand saved
 * through BrandLocalDataSource is still returned. For a signed-up account the name seeded on the
 * test server wins over a different brand stored locally. Both tests store the local brand first
 * and then read through refreshedBrandName, which blocks until a callback answers.
 */
package com.lorsaria.xklite.data.source.repository;

import static org.junit.Assert.assertEquals;

import com.lorsaria.xklite.AppTestCase;
import com.lorsaria.xklite.data.model.Brand;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.local.BrandLocalDataSource;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class RepositoryRoutingTest extends AppTestCase {

    /**
     * Refreshes, then loads the brand and polls until either callback has filled the reference. A
     * failed load yields the literal "error", so it fails the equality assertion instead of
     * hanging the wait.
     */
    private static String refreshedBrandName() {
        BrandRepository.getInstance().refreshBrand();
        // The AtomicReference carries the value from the callback to the polling lambda, which can
        // only capture effectively final locals.
        AtomicReference<String> name = new AtomicReference<>();
        BrandRepository.getInstance().getBrand(new DataSourceCallback.LoadObjectCallback<Brand>() {
            @Override
            public void onObjectLoaded(Brand brand) {
                name.set(brand.getName());
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                name.set("error");
            }
        });
        waitUntil(() -> name.get() != null);
        return name.get();
    }

    private static void storeLocalBrand(String name) {
        Brand brand = new Brand();
        brand.setName(name);
        // A null callback means the save's outcome is not observed; the later read is what the
        // tests check.
        new BrandLocalDataSource().saveBrand(brand, null);
    }

    @Test
    public void trySessionReadsLocalStoreEvenWhenRefreshed() {
        tryOut();
        storeLocalBrand("local");
        assertEquals("local", refreshedBrandName());
    }

    @Test
    public void accountSessionReadsServerWhenRefreshed() {
        String mobile = newMobile();
        signUp(mobile);
        // The name is seeded after sign-up, so only a read that reaches the server after the
        // refresh can return it rather than the "local" brand stored next.
        server.merchantOf(mobile).brand.addProperty("name", "from server");
        storeLocalBrand("local");
        assertEquals("from server", refreshedBrandName());
    }
}

/*
 * Declares the single start hook that presenters expose to begin their work.
 */
package com.lorsaria.xklite.base;

public interface BasePresenter {

    void start();

}

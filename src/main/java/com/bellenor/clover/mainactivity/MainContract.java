/*
 * Pairs the main view interface with its abstract presenter base; neither adds members of its own.
 */
package com.bellenor.clover.mainactivity;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;

interface MainContract {

  interface MainView extends IBaseView {

  }

  abstract class MainPresenter extends BasePresenter<MainView> {

  }
}

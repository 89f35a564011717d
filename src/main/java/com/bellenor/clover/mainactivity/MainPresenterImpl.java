package com.bellenor.clover.mainactivity;

/**
 * Concrete presenter created by MainActivity.newPresenter; it adds no members.
 */
class MainPresenterImpl extends MainContract.MainPresenter {
}

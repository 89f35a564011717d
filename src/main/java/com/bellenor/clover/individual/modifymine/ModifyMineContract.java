package com.bellenor.clover.individual.modifymine;

import android.support.annotation.NonNull;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.individual.PersonalInfo;

interface ModifyMineContract {
    /**
     * The presenter is bound to ModifyMineView through BasePresenter; the activity casts its
     * presenter field to this type.
     */
    abstract class ModifyMinePresenter extends BasePresenter<ModifyMineView> {
        /**
         * 上传图片
         * @param imageViewId 图片视图ID
         * @param path 上传目录
         * @param filePath 文件路径
         */
        abstract void uploadImage(@NonNull int imageViewId, String path, @NonNull String filePath);

        /**
         * 加载个人信息
         */
        abstract void loadPersonalInfo();

        /**
         * 保存个人信息
         * @param info 个人信息
         */
        abstract void savePersonalInfo(PersonalInfo info);

        /**
         * 提交个人信息
         * @param info 个人信息
         */
        abstract void submitPersonalInfo(PersonalInfo info);
    }

    interface ModifyMineView extends IBaseView {
        /**
         * 显示个人信息
         * @param info 个人信息
         */
        void showPersonalInfo(PersonalInfo info);

        /**
         * 显示提示内容
         * @param msg 消息内容
         */
        void showToast(String msg);

        /**
         * 图片已经上传
         * @param imageViewId 图片视图ID
         * @param path 图片地址
         */
        void onImageUploaded(int imageViewId, String path);

        /**
         * 显示消息的对话框
         * @param message 消息
         */
        void showMessageDialog(String message);

        /**
         * 显示加载
         */
        void showLoading();

        /**
         * 隐藏加载
         */
        void hideLoading();

        /**
         * Part of the view contract; the activity's implementation does nothing.
         */
        void onDataEmpty();

        /**
         * 加载错误提示
         */
        void showLoadError();
    }
}

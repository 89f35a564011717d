/*
 * Drives the first-profile screen. loadArguments pushes any prefilled PersonalInfo into the view
 * and stores the account and session ids. uploadHeadImage and saveInfo send those ids with their
 * use case requests, so both depend on loadArguments having run first; without it the ids stay
 * null. Every callback returns early when the view is gone. A successful save reports login
 * success, routes to the home URI and closes the screen. A successful upload sets the head image.
 */
package com.bellenor.clover.individual.firstmodify;

import com.bellenor.clover.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.usecase.UpdatePersonalInfoUseCase;
import com.bellenor.clover.individual.usecase.UploadImageUseCase;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.service.login.ILoginService;

class FirstModifyPresenter extends FirstModifyContract.Presenter {
    /**
     * One instance of each use case is kept for the presenter's lifetime and reused for every
     * call.
     */
    private UpdatePersonalInfoUseCase updateUseCase = new UpdatePersonalInfoUseCase();
    private UploadImageUseCase uploadImageUseCase = new UploadImageUseCase();

    private String accountId;
    private String sessionId;

    @Override
    void loadArguments(Bundle arguments) {
        // Returning here also skips reading accountId and sessionId, so a missing view or empty
        // bundle leaves the later requests without ids.
        if (getView() == null || arguments == null || arguments.size() == 0) {
            return;
        }

        // Only non-empty fields are pushed, so an empty nickname or a gender of 0 leaves the
        // view's defaults in place.
        if (arguments.containsKey("individual_info")) {
            PersonalInfo personalInfo = (PersonalInfo)arguments.getSerializable("individual_info");
            if (personalInfo == null) {
                return;
            }

            if (Tools.notEmpty(personalInfo.getHeadImageUrl())) {
                getView().setHeadImage(personalInfo.getHeadImageUrl());
            }

            if (Tools.notEmpty(personalInfo.getNickName())) {
                getView().setNickName(personalInfo.getNickName());
            }

            if (personalInfo.getGender() != 0 ) {
                getView().setGender(personalInfo.getGender());
            }
        }
        if (arguments.containsKey("accountId")) {
            this.accountId = arguments.getString("accountId");
        }
        if (arguments.containsKey("sessionId")) {
            this.sessionId = arguments.getString("sessionId");
        }
    }

    @Override
    void saveInfo(PersonalInfo personalInfo) {
        if (getView() == null) {
            return;
        }

        // Each callback path that still has a view calls hideLoading, whether the outcome is
        // success or error.
        getView().showLoading();

        updateUseCase.execute(new UpdatePersonalInfoUseCase.UpdatePersonalInfoRequest(personalInfo, accountId, sessionId),
                new UseCase.UseCaseCallback<UpdatePersonalInfoUseCase.UpdatePersonalInfoResponse>() {
            @Override
            public void onSuccess(@Nullable UpdatePersonalInfoUseCase.UpdatePersonalInfoResponse response) {
                if (getView() == null ) {
                    return;
                }

                getView().hideLoading();

                // Login success is reported before navigation. close() comes last because openUri
                // needs getView().getContext().
                notifyLoginSuccess();
                Router.getInstance().openUri(getView().getContext(), "clover://clover_home", null);

                getView().close();
            }

            @Override
            public void onError(int error, @Nullable String errorMsg) {
                if (getView() == null ) {
                    return;
                }

                getView().hideLoading();

                // Code -409 shows the fixed rejected-text dialog. Any other code shows the server
                // message as a toast, and shows nothing when that message is empty.
                if (error == -409){
                    getView().showErrorDialog(Tools.getString(R.string.individual_bad_text));
                } else {
                    if (Tools.notEmpty(errorMsg)) {
                        getView().showToast(errorMsg);
                    }
                }
            }
        });
    }

    @Override
    void uploadHeadImage(@NonNull String imagePath) {
        if (getView() == null) {
            return;
        }

        getView().showLoading();

        // "/user_head" is passed as the request's path, while imagePath is the local file returned
        // by the picker.
        uploadImageUseCase.execute(new UploadImageUseCase.UploadImageRequest("/user_head",
                imagePath, accountId, sessionId), new UseCase.UseCaseCallback<UploadImageUseCase.UploadImageResponse>() {
            @Override
            public void onSuccess(@Nullable UploadImageUseCase.UploadImageResponse response) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();

                // A success whose response or URL is empty counts as a failure, so setHeadImage
                // never receives an empty URL and submit stays disabled.
                if (response == null || !Tools.notEmpty(response.getUrl())) {
                    getView().showToast(Tools.getString(R.string.individual_upload_image_fail));
                    return;
                }

                getView().setHeadImage(response.getUrl());
            }

            @Override
            public void onError(int error, @Nullable String errorMsg) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Code -408 shows the fixed rejected-image dialog. Other codes show errorMsg as a
                // toast only when it is non-empty.
                if (error == -408){
                    getView().showErrorDialog(Tools.getString(R.string.individual_bad_image));
                } else {
                    if (Tools.notEmpty(errorMsg)) {
                        getView().showToast(errorMsg);
                    }
                }
            }
        });
    }

    /**
     * If no ILoginService is registered nothing is reported. Otherwise UserInfo is built from the
     * ids that loadArguments stored.
     */
    private void notifyLoginSuccess() {
        ILoginService loginService = ModuleManager.getInstance().get(ILoginService.class);
        if (loginService != null) {
            com.bellenor.clover.service.login.UserInfo userInfo = new com.bellenor.clover.service.login.UserInfo(accountId, sessionId);
            loginService.loginSuccess(userInfo);
        }
    }
}

/*
 * Drives the edit-my-profile screen by running three use cases and routing each result back to the
 * view. loadPersonalInfo fetches the profile for display. savePersonalInfo and submitPersonalInfo
 * both send an update: the first does it quietly, the second with a loading indicator and dialog
 * feedback, and both store a successful result in the CacheInfo singleton. uploadImage sends a
 * file and hands the returned URL back to the view. Every callback re-checks getView(), since
 * results arrive after the request and the view may be gone by then.
 */
package com.bellenor.clover.individual.modifymine;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.individual.usecase.FetchPersonalInfoUseCase;
import com.bellenor.clover.individual.usecase.UpdatePersonalInfoUseCase;
import com.bellenor.clover.individual.usecase.UploadImageUseCase;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.individual.PersonalInfo;

/**
 * 修改我信息的p
 */
public class ModifyMinePresenterImpl extends ModifyMineContract.ModifyMinePresenter {
    /**
     * One instance of each use case is created in the constructor and reused by every call.
     */
    private FetchPersonalInfoUseCase getInfoUseCase;
    private UpdatePersonalInfoUseCase saveInfoUseCase;
    private UploadImageUseCase uploadImageUseCase;

    ModifyMinePresenterImpl() {
        getInfoUseCase = new FetchPersonalInfoUseCase();
        saveInfoUseCase = new UpdatePersonalInfoUseCase();
        uploadImageUseCase = new UploadImageUseCase();
    }

    @Override
    void loadPersonalInfo() {
        getInfoUseCase.execute(new FetchPersonalInfoUseCase.FetchPersonalInfoRequest(), new UseCase.UseCaseCallback<FetchPersonalInfoUseCase.FetchPersonalInfoResponse>() {
            @Override
            public void onSuccess(@Nullable FetchPersonalInfoUseCase.FetchPersonalInfoResponse response) {
                // A null response is ignored, leaving the view unchanged rather than showing an
                // error.
                if (getView() != null && response != null) {
                    getView().showPersonalInfo(response.getInfo());
                }
            }

            @Override
            public void onError(int rspCode, @Nullable String errorMessage) {
                if (getView() != null) {
                    // Any failure, whatever rspCode says, is shown as the generic bad-network tip
                    // plus the load-error state.
                    getView().showToast(Tools.getString(R.string.tip_bad_network));
                    getView().showLoadError();
                }
            }
        });
    }

    @Override
    void savePersonalInfo(PersonalInfo info) {
        // With no view there is nothing to report to, so the update is not sent at all.
        if (getView() == null) {
            return;
        }
        saveInfoUseCase.execute(new UpdatePersonalInfoUseCase.UpdatePersonalInfoRequest(info), new UseCase.UseCaseCallback<UpdatePersonalInfoUseCase.UpdatePersonalInfoResponse>() {
            @Override
            public void onSuccess(@Nullable UpdatePersonalInfoUseCase.UpdatePersonalInfoResponse response) {
                if (getView() != null && response != null) {
                    // Only the cache is updated and the view is not told of success; the cache is
                    // skipped if the view has gone.
                    CacheInfo.getInstance().setPersonalInfo(response.getInfo());
                }
            }

            @Override
            public void onError(int rspCode, @Nullable String errorMessage) {
                // Errors with an empty message produce no feedback at all.
                if (getView() != null && Tools.notEmpty(errorMessage)) {
                    getView().showToast(errorMessage);
                }
            }
        });
    }

    @Override
    void submitPersonalInfo(PersonalInfo info) {
        if (getView() == null) {
            return;
        }

        // The loading state shown here is hidden in both callbacks, so each outcome passes through
        // hideLoading.
        getView().showLoading();

        saveInfoUseCase.execute(new UpdatePersonalInfoUseCase.UpdatePersonalInfoRequest(info), new UseCase.UseCaseCallback<UpdatePersonalInfoUseCase.UpdatePersonalInfoResponse>() {
            @Override
            public void onSuccess(@Nullable UpdatePersonalInfoUseCase.UpdatePersonalInfoResponse response) {
                if (getView() != null) {
                    getView().hideLoading();
                }
                if (getView() != null && response != null) {
                    // onDataEmpty is the view's success signal on this path; it fires only with a
                    // non-null response, before the cache is refreshed.
                    getView().onDataEmpty();
                    CacheInfo.getInstance().setPersonalInfo(response.getInfo());
                }
            }

            @Override
            public void onError(int rspCode, @Nullable String errorMessage) {
                if (getView() != null) {
                    getView().hideLoading();
                    // rspCode -409 gets a fixed dialog from R.string.individual_bad_text instead
                    // of the server message; other codes show the message as a toast if it is
                    // non-empty.
                    if (rspCode == -409) {
                        getView().showMessageDialog(Tools.getString(R.string.individual_bad_text));
                    } else if (Tools.notEmpty(errorMessage)) {
                        getView().showToast(errorMessage);
                    }
                }
            }
        });
    }

    @Override
    void uploadImage(@NonNull final int type, String filePath, @NonNull String accountId) {
        if (getView() == null) {
            return;
        }

        getView().showLoading();
        uploadImageUseCase.execute(new UploadImageUseCase.UploadImageRequest(filePath, accountId), new UseCase.UseCaseCallback<UploadImageUseCase.UploadImageResponse>() {
            @Override
            public void onSuccess(@Nullable UploadImageUseCase.UploadImageResponse response) {
                if (getView() != null) {
                    getView().hideLoading();
                    if (response != null && Tools.notEmpty(response.getUrl())) {
                        getView().onImageUploaded(type, response.getUrl());
                    }
                }
            }

            @Override
            public void onError(int rspCode, @Nullable String errorMessage) {
                if (getView() != null) {
                    getView().hideLoading();
                    // rspCode -408 gets the fixed bad-image dialog; other failures fall back to a
                    // toast of the server message when there is one.
                    if (rspCode == -408) {
                        getView().showMessageDialog(Tools.getString(R.string.individual_bad_image));
                    } else if (Tools.notEmpty(errorMessage)) {
                        getView().showToast(errorMessage);
                    }
                }
            }
        });
    }
}

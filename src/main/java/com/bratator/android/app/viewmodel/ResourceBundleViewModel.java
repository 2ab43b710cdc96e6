/*
 * Loads the data for a resource-bundle screen: the user's own bundle info and a list of bundles,
 * both fetched through ResourceBundleRepository and exposed as three read-only LiveData streams.
 * loadResourceBundles starts both requests at once. Each success feeds its own stream, and a
 * failure from either request posts its message to the shared error stream.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.MyResourceBundleInfo;
import com.bratator.android.app.entity.ResourceBundle;
import com.bratator.android.app.repository.ResourceBundleRepository;

import java.util.List;

public class ResourceBundleViewModel extends BaseViewModel {

    private final MutableLiveData<MyResourceBundleInfo> myResourceBundleInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<ResourceBundle>> resourceBundlesLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    private final ResourceBundleRepository resourceBundleRepository;

    public ResourceBundleViewModel(@NonNull Application application) {
        super(application);
        resourceBundleRepository = new ResourceBundleRepository(application);
    }

    public LiveData<MyResourceBundleInfo> getMyResourceBundleInfoLiveData() {
        return myResourceBundleInfoLiveData;
    }

    public LiveData<List<ResourceBundle>> getResourceBundlesLiveData() {
        return resourceBundlesLiveData;
    }

    public LiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * The two requests run independently, so their results may arrive in either order. The
     * callbacks use postValue, which may be called from any thread.
     */
    public void loadResourceBundles() {
        resourceBundleRepository.fetchMyResourceBundle(new ResourceBundleRepository.MyResourceBundleCallback() {
            @Override
            public void onSuccess(MyResourceBundleInfo info) {
                myResourceBundleInfoLiveData.postValue(info);
            }

            @Override
            public void onError(String message) {
                errorLiveData.postValue(message);
            }
        });

        // Requests page 1 with a page size of 10000 so the whole list comes back in one call. The
        // first filter is 0 and the other three are null, the same arguments
        // SingleBuyResourceBundleViewMode sends for tab 0. The page number returned in the
        // callback is ignored.
        resourceBundleRepository.fetchResourceBundles(0, null, null, null, 1, 10000,
            new ResourceBundleRepository.ResourceBundleCallback() {
                @Override
                public void onSuccess(List<ResourceBundle> list, int pageNum) {
                    resourceBundlesLiveData.postValue(list);
                }

                @Override
                public void onError(String message) {
                    errorLiveData.postValue(message);
                }
            });
    }
}

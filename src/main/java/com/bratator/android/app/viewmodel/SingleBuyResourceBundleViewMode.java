/*
 * Serves a purchase screen: it lists resource bundles for the selected tab with paged loading and
 * starts a payment request through ResourceBundleDetailFragmentRepository. Paging state lives in
 * pageNum and isLastPage. refreshData resets it and loadMoreData continues from it, and both go
 * through loadResourceBundles, which appends each page to resourceBundles and updates noData.
 * isLoading doubles as the guard that stops overlapping load-more calls. Payment results and all
 * errors arrive on payResult and errorMessage.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.PayEntity;
import com.bratator.android.app.entity.ResourceBundle;
import com.bratator.android.app.repository.ResourceBundleDetailFragmentRepository;
import com.bratator.android.app.repository.ResourceBundleRepository;

import java.util.ArrayList;
import java.util.List;

public class SingleBuyResourceBundleViewMode extends BaseViewModel {

    private MutableLiveData<Msg> payResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();

    private MutableLiveData<List<ResourceBundle>> resourceBundles = new MutableLiveData<>();
    private MutableLiveData<Boolean> noData = new MutableLiveData<>();

    /**
     * The page to request next. After each successful load it is replaced by the page number the
     * repository returns.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private boolean isLastPage = false;
    private ResourceBundleDetailFragmentRepository resourceBundleDetailFragmentRepository = new ResourceBundleDetailFragmentRepository();
    private ResourceBundleRepository resourceBundleRepository;

    public SingleBuyResourceBundleViewMode(@NonNull Application application) {
        super(application);
        resourceBundleRepository = new ResourceBundleRepository(application);
    }

    /**
     * Request WeChat payment
     */
    public void requestWxPay(int payType, float payAmount, int resourceBundleId, int buyNumber) {
        // Arguments go to the repository unchanged, and the outcome arrives only through payResult
        // or errorMessage.
        resourceBundleDetailFragmentRepository.requestWxPay(payType, payAmount, resourceBundleId, buyNumber, new ResourceBundleDetailFragmentRepository.PayCallback() {
            @Override
            public void onSuccess(Msg msg) {
                payResult.postValue(msg);
            }

            @Override
            public void onError(String errorMsg) {
                errorMessage.postValue(errorMsg);
            }
        });
    }

    /**
     * Get pay method list
     */
    public List<PayEntity> getPayMethods() {
        return resourceBundleDetailFragmentRepository.getPayMethods();
    }

    public void refreshData(int tabPosition) {
        loadResourceBundles(true, tabPosition);
    }

    public void loadMoreData(int tabPosition) {
        loadResourceBundles(false, tabPosition);
    }

    /**
     * A refresh resets paging and shows an empty list right away. Once isLastPage is set, or while
     * a page is still loading, load-more calls return without requesting anything.
     */
    public void loadResourceBundles(boolean isRefresh, int tabPosition) {
        // Boxed once so the same Integer is passed to whichever filter the tab selects.
        Integer zero = 0;
        if (isRefresh) {
            pageNum = 1;
            isLastPage = false;
            // Emptying the list first makes the view clear at once instead of showing old rows
            // until the new page arrives.
            resourceBundles.setValue(new ArrayList<>());
        } else if (Boolean.TRUE.equals(isLoading.getValue())) {
            return;
        }

        // After a refresh this check always passes, because isLastPage was just reset.
        if (isLastPage) {
            return;
        }

        // Set before the request so that a load-more arriving meanwhile returns early. Filter
        // example: tabPosition 2 sends null, null, 0, null, and a position outside 0 to 3 sends
        // all four as null.
        isLoading.setValue(true);

        // Only the filter argument matching the selected tab is set (to 0); the others stay null
        resourceBundleRepository.fetchResourceBundles(tabPosition == 0 ? zero : null, tabPosition == 1 ? zero : null,
                tabPosition == 2 ? zero : null, tabPosition == 3 ? zero : null, pageNum, pageSize, new ResourceBundleRepository.ResourceBundleCallback() {
            @Override
            public void onSuccess(List<ResourceBundle> newData, int newPageNum) {
                // Get current list
                List<ResourceBundle> currentList = resourceBundles.getValue();
                // A list that was never posted starts fresh, so the first page still appends
                // cleanly.
                if (currentList == null) {
                    currentList = new ArrayList<>();
                }

                // If it's a refresh, clear the current list
                if (isRefresh) {
                    currentList.clear();
                }

                // Add new data to the list
                if (newData != null) {
                    currentList.addAll(newData);
                }

                // Post updated list
                resourceBundles.postValue(currentList);

                // Update pagination info
                pageNum = newPageNum;
                // A returned page number of 0 or less marks the end; later load-more calls then
                // stop at the isLastPage check until a refresh. The noData value below reflects
                // the whole accumulated list, so an empty later page does not flag the screen as
                // empty.
                if (pageNum <= 0) {
                    isLastPage = true;
                }

                // Check if data is empty
                noData.postValue(currentList.isEmpty());

                // Update loading state
                isLoading.postValue(false);
            }

            @Override
            public void onError(String error) {
                errorMessage.postValue(error);
                // pageNum is left unchanged on error, so resetting isLoading lets the next
                // load-more try the same page again.
                isLoading.postValue(false);
            }
        });
    }

    // Getters for LiveData
    public LiveData<List<ResourceBundle>> getResourceBundles() {
        return resourceBundles;
    }

    public LiveData<Msg> getPayResult() {
        return payResult;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getNoData() {
        return noData;
    }

    public boolean isLastPage() {
        return isLastPage;
    }
}

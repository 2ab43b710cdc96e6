/*
 * Pages through the logged-in member's resource bundle records and loads the member's bundle
 * totals, publishing both through LiveData. refreshData and loadMoreData both go through
 * loadResourceBundleRecords, which keeps pageNum, isLastPage and the isLoading flag between calls.
 * Each successful page is added to a copy of the current list, and the next page number is taken
 * from the server. loadResourceBundleRecords calls setValue, so it has to run on the main thread,
 * while the repository callbacks use postValue. Record and totals requests report failures through
 * the same errorMessage.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.MyResourceBundleInfo;
import com.bratator.android.app.entity.ResourceBundleRecord;
import com.bratator.android.app.repository.ResourceBundleRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the logged-in member's paged resource bundle records and bundle totals.
 */
public class ResourceBundleRecordViewModel extends BaseViewModel {

    private final MutableLiveData<MyResourceBundleInfo> myResourceBundleInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<ResourceBundleRecord>> resourceBundleRecordsLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> noData = new MutableLiveData<>();

    /**
     * The page number the next request asks for; after the first reply it holds whatever the
     * server returned.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Once true, load-more requests stop until a refresh clears it.
     */
    private boolean isLastPage = false;
    private final ResourceBundleRepository resourceBundleRepository;
    /**
     * Read once here, so a ViewModel created while logged out keeps a null member, and record
     * loading returns at once.
     */
    private Member member;

    public ResourceBundleRecordViewModel(@NonNull Application application) {
        super(application);
        resourceBundleRepository = new ResourceBundleRepository(application);
        member = resourceBundleRepository.getCurrentUser();
    }

    /**
     * The member stored at login, or null when logged out.
     */
    public Member getMember() {
        return member;
    }

    public void refreshData() {
        loadResourceBundleRecords(true);
    }

    public void loadMoreData() {
        loadResourceBundleRecords(false);
    }

    /**
     * A refresh resets paging and shows an empty list right away. Once isLastPage is set, or while
     * a page is still loading, load-more calls return without requesting anything.
     */
    public void loadResourceBundleRecords(boolean isRefresh) {
        // With no member nothing happens at all: the list, isLoading and noData keep their values.
        if (member == null) {
            return;
        }
        if (isRefresh) {
            pageNum = 1;
            isLastPage = false;
            // setValue updates observers synchronously, so the list empties before the request
            // starts. This requires the main thread.
            resourceBundleRecordsLiveData.setValue(new ArrayList<>());
        } else if (Boolean.TRUE.equals(isLoading.getValue())) {
            return;
        }

        // A refresh has just cleared the flag, so only load-more can stop here, for example after
        // the server replied with a page number of 0.
        if (isLastPage) {
            return;
        }

        // This flag is what the load-more check above reads. It stays true until a callback posts
        // false, so a second load-more in the meantime is dropped.
        isLoading.setValue(true);

        resourceBundleRepository.fetchResourceBundleRecords(member.getId(), pageNum, pageSize, new ResourceBundleRepository.ResourceBundleRecordCallback() {
            @Override
            public void onSuccess(List<ResourceBundleRecord> newData, int newPageNum) {
                List<ResourceBundleRecord> currentList = resourceBundleRecordsLiveData.getValue();
                // Copying means the list posted earlier is never changed in place, and observers
                // receive a new list object.
                currentList = currentList == null ? new ArrayList<>() : new ArrayList<>(currentList);

                // The list read in the callback may hold pages posted before the refresh, so it is
                // cleared again. Example: a refresh returning 20 records yields exactly those 20.
                if (isRefresh) {
                    currentList.clear();
                }

                if (newData != null) {
                    currentList.addAll(newData);
                }

                resourceBundleRecordsLiveData.postValue(currentList);

                // The next page number comes from the server; 0 or less means there is none.
                pageNum = newPageNum;
                // Example: a reply of 2 makes the next load-more ask for page 2, and a reply of 0
                // sets isLastPage so later load-mores return early.
                if (pageNum <= 0) {
                    isLastPage = true;
                }

                // True only when the combined list is empty, for example when a refresh brings
                // back no records.
                noData.postValue(currentList.isEmpty());
                isLoading.postValue(false);
            }

            // pageNum and isLastPage are left unchanged, so a retry asks for the same page again.
            @Override
            public void onError(String error) {
                errorMessage.postValue(error);
                isLoading.postValue(false);
            }
        });
    }

    /**
     * Requests the member's bundle totals (RAW photos, 4K video seconds).
     */
    public void loadMyResourceBundleInfo() {
        // Unlike record loading, this does not check member or isLoading.
        resourceBundleRepository.fetchMyResourceBundle(new ResourceBundleRepository.MyResourceBundleCallback() {
            @Override
            public void onSuccess(MyResourceBundleInfo info) {
                myResourceBundleInfoLiveData.postValue(info);
            }

            @Override
            public void onError(String message) {
                errorMessage.postValue(message);
            }
        });
    }

    public LiveData<MyResourceBundleInfo> getMyResourceBundleInfoLiveData() {
        return myResourceBundleInfoLiveData;
    }

    public LiveData<List<ResourceBundleRecord>> getResourceBundleRecordsLiveData() {
        return resourceBundleRecordsLiveData;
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

    /**
     * A plain field rather than LiveData. It changes inside the success callback, so callers see
     * the value from the last completed page.
     */
    public boolean isLastPage() {
        return isLastPage;
    }
}

/*
 * Drives a paged list of consumption records for the logged-in member, with an optional project
 * filter and a merged project list for choosing that filter. The member id is read once in the
 * constructor. When it is null, loadProjects and loadConsumeRecords return without doing anything.
 * The paging state (page number, last-page flag, pending flag and generation counter) is shared
 * between loadConsumeRecords and its callbacks. refreshData, loadMoreData and setSelectedProjectId
 * all go through loadConsumeRecords.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.ConsumeRecord;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Project;
import com.bratator.android.app.repository.ConsumeRecordRepository;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordViewModel extends BaseViewModel {
    
    private ConsumeRecordRepository repository;
    private MutableLiveData<List<ConsumeRecord>> consumeRecords;
    private MutableLiveData<List<Project>> allProjects;
    private MutableLiveData<Boolean> isLoading;
    private MutableLiveData<String> errorMessage;
    private MutableLiveData<Boolean> noData;
    
    private String selectedProjectId; // 当前选中的项目ID，null表示选择全部
    
    /**
     * The page to request next. It starts at 1, is reset to 1 by each refresh and is replaced by
     * the nextPageNum the repository returns.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private boolean isLastPage = false;
    /**
     * True from sending a request until its current-generation callback runs. Load-more calls are
     * ignored while it is set; refreshes are not.
     */
    private boolean isRequestPending = false;
    /**
     * Incremented by each refresh. Each request captures the value it started with, and its
     * callback drops the response if the counter has since moved on. This keeps a slow answer for
     * an old filter from appending to the new list.
     */
    private int requestGeneration = 0;
    private Integer memberId;
    
    public ConsumeRecordViewModel(@NonNull Application application) {
        super(application);
        repository = new ConsumeRecordRepository(application);
        consumeRecords = new MutableLiveData<>();
        allProjects = new MutableLiveData<>();
        isLoading = new MutableLiveData<>();
        errorMessage = new MutableLiveData<>();
        noData = new MutableLiveData<>();
        
        // Starts with an empty list and both flags false, so observers get defined values before
        // any load.
        consumeRecords.setValue(new java.util.ArrayList<>());
        allProjects.setValue(new java.util.ArrayList<>());
        isLoading.setValue(false);
        noData.setValue(false);
        
        // 初始化时获取会员ID
        Member currentUser = repository.getCurrentUser();
        if (currentUser != null) {
            this.memberId = currentUser.getId();
        }
    }
    
    /**
     * 加载所有项目（一次性获取所有项目）
     */
    public void loadProjects() {
        if (memberId == null) {
            return;
        }
        isLoading.setValue(true);
        
        // Projects come from two sequential fetches, keys "1" then "22", and every outcome ends
        // with loading false. If both succeed, the two lists are concatenated, skipping null
        // lists. If only the first succeeds, it is kept when non-empty and the second error is
        // reported. If only the second succeeds, it is used (or an empty list) with no error
        // message. If both fail, the list is set empty and the first error is reported.
        repository.fetchProjects("1", new ConsumeRecordRepository.ProjectsCallback() {
            @Override
            public void onSuccess(List<Project> projects1) {
                // 第一批项目获取成功，继续获取第二批项目
                repository.fetchProjects("22", new ConsumeRecordRepository.ProjectsCallback() {
                    @Override
                    public void onSuccess(List<Project> projects2) {
                        // 合并两批项目
                        List<Project> combinedProjects = new ArrayList<>();
                        if (projects1 != null) {
                            combinedProjects.addAll(projects1);
                        }
                        if (projects2 != null) {
                            combinedProjects.addAll(projects2);
                        }
                        allProjects.postValue(combinedProjects);
                        isLoading.postValue(false);
                    }
                    
                    @Override
                    public void onError(String error2) {
                        // 第二批失败时，尝试使用第一批项目
                        if (projects1 != null && !projects1.isEmpty()) {
                            allProjects.postValue(projects1);
                        }
                        isLoading.postValue(false);
                        errorMessage.postValue("加载项目失败: " + error2);
                    }
                });
            }
            
            @Override
            public void onError(String error1) {
                // 第一批项目获取失败，继续获取第二批项目
                repository.fetchProjects("22", new ConsumeRecordRepository.ProjectsCallback() {
                    @Override
                    public void onSuccess(List<Project> projects2) {
                        // 使用第二批项目
                        if (projects2 != null && !projects2.isEmpty()) {
                            allProjects.postValue(projects2);
                        } else {
                            allProjects.postValue(new ArrayList<>());
                        }
                        isLoading.postValue(false);
                    }
                    
                    @Override
                    public void onError(String error2) {
                        // 两批都失败，设置为空列表
                        allProjects.postValue(new ArrayList<>());
                        isLoading.postValue(false);
                        errorMessage.postValue("加载项目失败: " + error1);
                    }
                });
            }
        });
    }
    
    /**
     * 加载消费记录数据
     * @param isRefresh 是否刷新数据
     */
    public void loadConsumeRecords(boolean isRefresh) {
        if (memberId == null) {
            return;
        }
        
        // A refresh starts over: the new generation invalidates any request still in flight,
        // paging returns to page 1 and the visible list empties at once.
        if (isRefresh) {
            requestGeneration++;
            pageNum = 1;
            isLastPage = false;
            consumeRecords.setValue(new java.util.ArrayList<>());
        }
        
        // A refresh skips the pending check so it can replace an in-flight request. For example,
        // once a reply with nextPageNum 0 sets isLastPage, loadMoreData returns here until a
        // refresh clears it.
        if (isLastPage || (!isRefresh && isRequestPending)) {
            return;
        }
        
        isRequestPending = true;
        final int generation = requestGeneration;
        isLoading.setValue(true);
        
        repository.loadConsumeRecords(memberId, pageNum, pageSize, selectedProjectId, null, 
            new ConsumeRecordRepository.ConsumeRecordsCallback() {
            @Override
            public void onSuccess(List<ConsumeRecord> records, int nextPageNum) {
                if (generation != requestGeneration) {
                    return;
                }
                // Appends to the list the LiveData already holds, which a refresh has just
                // replaced with an empty one. Each page adds up to pageSize (20) rows after the
                // earlier pages.
                List<ConsumeRecord> currentData = consumeRecords.getValue();
                if (currentData == null) {
                    currentData = new java.util.ArrayList<>();
                }
                
                if (isRefresh) {
                    currentData.clear();
                }
                
                if (records != null) {
                    currentData.addAll(records);
                }
                
                consumeRecords.postValue(currentData);
                // Example: after asking for page 1, a reply of nextPageNum 2 makes the next
                // load-more ask for page 2, while a reply of 0 or less marks the end.
                pageNum = nextPageNum;
                
                // 如果下一页页码小于等于0，说明是最后一页
                if (pageNum <= 0) {
                    isLastPage = true;
                }
                
                // Computed from the whole accumulated list, so it is true only when no page so far
                // has returned any record.
                noData.postValue(currentData.isEmpty());
                isRequestPending = false;
                isLoading.postValue(false);
            }
            
            @Override
            public void onError(String error) {
                if (generation != requestGeneration) {
                    return;
                }
                // pageNum is left unchanged on failure, so the next load-more retries the same
                // page.
                isRequestPending = false;
                errorMessage.postValue(error);
                isLoading.postValue(false);
            }
        });
    }
    
    /**
     * 刷新数据
     */
    public void refreshData() {
        loadConsumeRecords(true);
    }
    
    /**
     * 加载更多数据
     */
    public void loadMoreData() {
        loadConsumeRecords(false);
    }
    
    /**
     * 设置选中的项目ID，并刷新数据
     * @param projectId 项目ID，null表示选择全部
     */
    public void setSelectedProjectId(String projectId) {
        this.selectedProjectId = projectId;
        // The filter is stored first because loadConsumeRecords reads selectedProjectId when it
        // sends the request.
        refreshData(); // 切换项目后刷新数据
    }
    
    public LiveData<List<ConsumeRecord>> getConsumeRecords() {
        return consumeRecords;
    }
    
    public LiveData<List<Project>> getAllProjects() {
        return allProjects;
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
    
    public String getSelectedProjectId() {
        return selectedProjectId;
    }
    
    public Integer getMemberId() {
        return memberId;
    }
    
    public boolean isLastPage() {
        return isLastPage;
    }
}

/*
 * Serves a project list screen: it loads data dictionaries and pages of projects through
 * ProjectListRepository and publishes the results, errors and two separate progress flags. Each
 * load starts with setValue, so loadDataDictionaries and loadProjects must be called on the main
 * thread; the callbacks use postValue and may arrive on any thread. A refresh toggles
 * isRefreshingLiveData and a normal load toggles isLoadingLiveData, so each progress indicator can
 * be shown on its own.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.DataDictionary;
import com.bratator.android.app.entity.Project;
import com.bratator.android.app.repository.ProjectListRepository;

import java.util.List;

public class ProjectListViewModel extends BaseViewModel {

    private MutableLiveData<List<Project>> projectsLiveData = new MutableLiveData<>();
    private MutableLiveData<List<DataDictionary>> dataDictionariesLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoadingLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorMessageLiveData = new MutableLiveData<>();
    /**
     * Only loadProjects with isRefresh true uses this flag; the dictionary load uses
     * isLoadingLiveData.
     */
    private MutableLiveData<Boolean> isRefreshingLiveData = new MutableLiveData<>();
    
    private ProjectListRepository repository;

    public ProjectListViewModel(Application application) {
        super(application);
        repository = new ProjectListRepository(application);
    }

    public LiveData<List<Project>> getProjectsLiveData() {
        return projectsLiveData;
    }

    public LiveData<List<DataDictionary>> getDataDictionariesLiveData() {
        return dataDictionariesLiveData;
    }

    public LiveData<Boolean> getIsLoadingLiveData() {
        return isLoadingLiveData;
    }

    public LiveData<String> getErrorMessageLiveData() {
        return errorMessageLiveData;
    }

    public LiveData<Boolean> getIsRefreshingLiveData() {
        return isRefreshingLiveData;
    }

    /**
     * 加载数据字典
     */
    public void loadDataDictionaries() {
        // setValue publishes at once but throws when called off the main thread.
        isLoadingLiveData.setValue(true);
        
        repository.loadDataDictionaries(new ProjectListRepository.DataDictionaryCallback() {
            @Override
            public void onSuccess(List<DataDictionary> data) {
                isLoadingLiveData.postValue(false);
                dataDictionariesLiveData.postValue(data);
            }
            
            @Override
            public void onError(String error) {
                isLoadingLiveData.postValue(false);
                errorMessageLiveData.postValue(error);
            }
        });
    }

    /**
     * 加载项目数据
     */
    public void loadProjects(int keyValue, int pageNumber, int pageSize, boolean isRefresh) {
        if (isRefresh) {
            isRefreshingLiveData.setValue(true);
        } else {
            isLoadingLiveData.setValue(true);
        }
        
        repository.loadProjects(keyValue, pageNumber, pageSize, new ProjectListRepository.ProjectCallback() {
            @Override
            public void onSuccess(List<Project> projects, int totalCount) {
                // isRefresh is the same captured argument, so the flag lowered here is always the
                // one raised before the request.
                if (isRefresh) {
                    isRefreshingLiveData.postValue(false);
                } else {
                    isLoadingLiveData.postValue(false);
                }
                // Each result replaces the posted list whole, with no merging of pages, so a
                // caller that loads page 2 receives only page 2.
                projectsLiveData.postValue(projects);
            }
            
            @Override
            public void onError(String error) {
                if (isRefresh) {
                    isRefreshingLiveData.postValue(false);
                } else {
                    isLoadingLiveData.postValue(false);
                }
                errorMessageLiveData.postValue(error);
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData(int dicType, int pageSize) {
        // Refresh always asks for page 1; for example, refreshData(3, 20) becomes loadProjects(3,
        // 1, 20, true).
        loadProjects(dicType, 1, pageSize, true);
    }

    /**
     * 获取缓存的项目数据
     */
    public List<Project> getCachedProjects(int dicType) {
        // Returned synchronously from the repository, not through LiveData.
        return repository.getCachedProjects(dicType);
    }
}

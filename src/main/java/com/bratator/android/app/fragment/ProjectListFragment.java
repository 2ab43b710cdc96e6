/*
 * Shows the projects of one chosen project type in a two-column grid, with pull-to-refresh and a
 * type picker in the header. After the view is built, the fragment asks the view model for
 * dictionary entries. Their observer fills the picker, picks the first type if none is chosen yet,
 * shows cached projects for that type and then requests a load. Choosing a type or pulling down
 * resets the page and asks for a refresh. Scrolling to the bottom while nothing is loading
 * requests more. Every request reads the shared projectTypeId, pageNum and pageSize, and results
 * come back only through the LiveData observers.
 */
package com.bratator.android.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratator.android.app.R;
import com.bratator.android.app.adapter.ProjectListAdapter;
import com.bratator.android.app.entity.DataDictionary;
import com.bratator.android.app.entity.ItemEntity;
import com.bratator.android.app.entity.Project;
import com.bratator.android.app.utils.view.CustomIconSpinner;
import com.bratator.android.app.viewmodel.ProjectListViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ProjectListFragment extends BaseFragment {

    private ProjectListViewModel viewModel;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView titleTextView;
    private ProjectListAdapter projectAdapter;
    /**
     * Sent with every project request; refreshData sets it back to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10000;
    private List<Project> projectList = new ArrayList<>();
    private CustomIconSpinner customIconSpinner;
    /**
     * -1 means no type has been chosen yet; the dictionary observer replaces it with the first
     * entry's id.
     */
    private int projectTypeId = -1;
    private String projectTypeName;
    private List<DataDictionary> dataDictionaryList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化ViewModel
        viewModel = new ViewModelProvider(this).get(ProjectListViewModel.class);
        // Observers are bound to the fragment's own lifecycle. LiveData delivers values only once
        // the fragment is started, which is after onViewCreated has set the views and the adapter.
        setupObservers();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_project_list, container, false);
        titleTextView = view.findViewById(R.id.title);
        customIconSpinner = view.findViewById(R.id.right_button);
        swipeRefreshLayout = view.findViewById(R.id.projectListSwipeRefreshLayout);
        recyclerView = view.findViewById(R.id.projectListRecyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置下拉框图标及选择监听
        customIconSpinner.setShowIconDrawable(R.drawable.baseline_more_vert_24);
        customIconSpinner.setOnItemSelectedListener(new CustomIconSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos, ItemEntity entity) {
                // The key is built in the dictionary observer with String.valueOf(getId()), so
                // parsing restores the id: id 3 becomes "3" and then 3 again.
                projectTypeId = Integer.parseInt(entity.getKey());
                projectTypeName = entity.getValue();
                titleTextView.setText(projectTypeName);
                // The title is updated before the refresh, so the new type name shows while its
                // projects are still loading.
                refreshData();
            }
        });

        // 设置 SwipeRefreshLayout 的刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        projectAdapter = new ProjectListAdapter();
        // 使用 GridLayoutManager 来显示两列
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(projectAdapter);
        // 监听 RecyclerView 滚动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否滚动到底部且当前未在加载
                if (dy > 0 && !recyclerView.canScrollVertically(1) && Boolean.FALSE.equals(viewModel.getIsLoadingLiveData().getValue())) {
                    // 加载更多数据
                    loadMoreData(false);
                }
            }
        });

        // 初始化加载项目类型
        loadDropdownList();
    }

    private void setupObservers() {
        // 监听项目列表数据
        viewModel.getProjectsLiveData().observe(this, new Observer<List<Project>>() {
            @Override
            public void onChanged(List<Project> projects) {
                // Keeps a reference to the delivered list, which refreshData later clears.
                projectList = projects;
                projectAdapter.setData(projectList);
            }
        });

        // 监听数据字典数据
        viewModel.getDataDictionariesLiveData().observe(this, new Observer<List<DataDictionary>>() {
            @Override
            public void onChanged(List<DataDictionary> dataDictionaries) {
                dataDictionaryList = dataDictionaries;
                // When the list is empty, the title, the picker and the project list are all left
                // untouched and nothing is loaded.
                if (!dataDictionaryList.isEmpty()) {
                    DataDictionary firstEntry = dataDictionaryList.get(0);
                    // 如果没有选择项目类型，则默认选择第一个
                    if (projectTypeId == -1 && null != firstEntry) {
                        projectTypeId = firstEntry.getId();
                        projectTypeName = firstEntry.getName();
                    }
                    titleTextView.setText(projectTypeName);
                    List<ItemEntity> items = dataDictionaryList.stream().map((dataDictionary) ->
                            new ItemEntity(String.valueOf(dataDictionary.getId()), dataDictionary.getName())
                    ).collect(Collectors.toList());
                    customIconSpinner.setItems(items);

                    // 加载缓存数据
                    List<Project> cachedProjects = viewModel.getCachedProjects(projectTypeId);
                    if (!cachedProjects.isEmpty()) {
                        projectAdapter.setData(cachedProjects);
                    }

                    // 加载新数据
                    loadMoreData(false);
                }
            }
        });

        // 监听加载状态
        viewModel.getIsLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
            }
        });

        // 监听刷新状态
        viewModel.getIsRefreshingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefreshing) {
                // The swipe spinner follows the view model's refreshing state, so it stops only
                // when the view model reports false.
                swipeRefreshLayout.setRefreshing(isRefreshing);
            }
        });

        // 监听错误信息
        viewModel.getErrorMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMessage) {
                // A null message is skipped. Any other value is both shown briefly to the user and
                // logged.
                if (errorMessage != null) {
                    Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    Log.e("ProjectListFragment", errorMessage);
                }
            }
        });
    }

    private void loadDropdownList() {
        // The response arrives through the dictionary observer, which in turn starts the first
        // project load.
        viewModel.loadDataDictionaries();
    }

    private void loadMoreData(boolean refresh) {
        viewModel.loadProjects(projectTypeId, pageNum, pageSize, refresh);
    }

    private void refreshData() {
        // Page and list are reset before the request, so the adapter shows an empty grid until the
        // refreshed data arrives.
        pageNum = 1;
        projectList.clear();
        projectAdapter.setData(projectList);
        viewModel.refreshData(projectTypeId, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 移除滚动监听器
        if (recyclerView != null) {
            // Removes the bottom-of-list listener so no load is triggered after the view is gone.
            recyclerView.clearOnScrollListeners();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

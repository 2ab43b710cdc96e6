package com.bratator.android.app.fragment;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

/**
 * 公用碎片
 * Base of the fragments that parse or write JSON with Gson; Gson is thread-safe, so response
 * callbacks on other threads can share the one instance.
 */
public class BaseFragment extends Fragment {
    protected final Gson gson = new Gson();
}

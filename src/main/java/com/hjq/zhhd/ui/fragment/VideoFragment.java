/*
 * Carries only a public static GSYVideoHelper; the fragment itself declares no layout, views or
 * lifecycle code.
 */
package com.hjq.zhhd.ui.fragment;

import androidx.fragment.app.Fragment;

import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

/**
 * Holds the list player of a video page. LookActivity asks it to leave fullscreen on back and
 * releases it on destroy; both calls skip it while it is null.
 */
public final class VideoFragment extends Fragment {

    public static GSYVideoHelper smallVideoHelper;
}

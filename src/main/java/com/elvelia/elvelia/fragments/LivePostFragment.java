package com.elvelia.elvelia.fragments;

import androidx.fragment.app.Fragment;

/**
 * Home page for live and posts; HomeActivity only keeps a field of it and never shows it.
 */
public class LivePostFragment extends Fragment {
}

package com.dorvovex.com.Anonymousmessaging.Main_Menu.RelateToFragment_OnBack;

import android.support.v4.app.Fragment;

// The base class of the app's fragments
public class RootFragment extends Fragment {
}

package com.telvotra.app.base.mvp;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telvotra.app.base.BaseActivity;
import com.telvotra.app.base.BaseFragmentActivity;

/**
 * The getters of BaseContract's views, declared in Java so that callers may write both
 * view.getActivity() and view.activity, and so that Fragment's own getters implement them.
 * They are nullable: the view may no longer be bound to an activity.
 */
public interface BaseViewGetters {

  interface ActivityGetters {
    Activity getActivity();
  }

  interface FragmentGetters {
    Bundle getArguments();

    Fragment getFragment();

    FragmentActivity getActivity();

    BaseActivity getBaseActivity();

    BaseFragmentActivity getFragmentActivity();
  }

  interface FragmentActivityGetters {
    Fragment getCurrentFragment();
  }

  /**
   * Name and layout of a screen, read as screen.name or screen.getName().
   */
  interface Screen {
    String getName();

    int getLayoutId();
  }

  interface ActivityScreen extends Screen {
    int getStatusBarColor();
  }
}

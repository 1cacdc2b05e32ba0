/*
 * Shows one fragment at a time in fragment_container. replace swaps the shown fragment without a
 * back stack entry, while add stacks it on top and records an entry named by its tag. The start
 * fragment goes in with commitNow only on a fresh start; after recreation the FragmentManager
 * restores what was there. Tags default to the fragment's simple class name, and the pop methods
 * find entries by that same name.
 */
package com.telvotra.app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvotra.app.R;
import com.telvotra.app.base.mvp.BaseContract;

/**
 * A screen made of fragments in the container fragment_container. The start fragment is shown
 * once the activity is set up; fragments added on top go on the back stack under their tag.
 */
public abstract class BaseFragmentActivity extends BaseActivity implements BaseContract.FragmentActivityView {

  /**
   * Read on every onCreate but used only on a fresh start; null leaves the container empty.
   */
  @Nullable
  public abstract Fragment getStartFragment();

  /**
   * Called after the start fragment has been shown.
   */
  public void onFragmentSetup() {
  }

  /**
   * Every transaction below targets fragment_container, so this layout must hold it.
   */
  @Override
  public int getLayoutId() {
    return R.layout.activity_fragment;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Fragment start = getStartFragment();
    // On recreation the saved fragments come back by themselves; adding start again would stack a
    // second copy.
    if (savedInstanceState == null && start != null) {
      // commitNow attaches the fragment before onFragmentSetup runs.
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.fragment_container, start, start.getClass().getSimpleName())
          .commitNow();
    }
    onFragmentSetup();
  }

  @Nullable
  @Override
  public Fragment getCurrentFragment() {
    return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  @Override
  public Fragment getFragmentByTag(String tag) {
    return getSupportFragmentManager().findFragmentByTag(tag);
  }

  @Override
  public void replaceFragment(Fragment fragment) {
    // Two fragments of one class share this tag, so getFragmentByTag cannot tell them apart.
    replaceFragment(fragment, fragment.getClass().getSimpleName());
  }

  @Override
  public void replaceFragment(Fragment f, String frTag) {
    // No back stack entry, so Back does not bring the replaced fragment back; commit runs later,
    // not at once.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_container, f, frTag)
        .commit();
  }

  @Override
  public void replaceFragmentWithOpenSlide(Fragment fragment) {
    getSupportFragmentManager().beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName())
        .commit();
  }

  @Override
  public void replaceFragmentWithCloseSlide(Fragment fragment) {
    getSupportFragmentManager().beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        .replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName())
        .commit();
  }

  @Override
  public void addFragment(Fragment fragment) {
    addFragment(fragment, fragment.getClass().getSimpleName());
  }

  @Override
  public void addFragment(Fragment f, String frTag) {
    addFragment(f, frTag, FragmentTransaction.TRANSIT_NONE);
  }

  @Override
  public void addFragmentWithAnim(Fragment fragment, String frTag) {
    addFragment(fragment, frTag, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
  }

  @Override
  public void addFragmentFromBottom(Fragment fragment, String frTag) {
    addFragment(fragment, frTag, FragmentTransaction.TRANSIT_FRAGMENT_FADE);
  }

  private void addFragment(Fragment f, String frTag, int transition) {
    // add keeps the fragment below in the container, and the entry is named by frTag so the pop
    // methods can find it.
    getSupportFragmentManager().beginTransaction()
        .setTransition(transition)
        .add(R.id.fragment_container, f, frTag)
        .addToBackStack(frTag)
        .commit();
  }

  /**
   * Pops the back stack down to and including the entry added under this tag.
   */
  @Override
  public void removeFromBackStack(String tag) {
    // Example: add A under a, then B under b; this pops both, later on the main thread.
    getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  @Override
  public void removeFromBackStackImmediate(String tag) {
    // Pops before returning; its boolean result is dropped.
    getSupportFragmentManager().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  @Override
  public void clearBackStackFragments() {
    // A null name with INCLUSIVE pops every entry, leaving fragments put in by replace or the
    // start transaction.
    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  @Override
  public void popBackStack() {
    getSupportFragmentManager().popBackStack();
  }
}

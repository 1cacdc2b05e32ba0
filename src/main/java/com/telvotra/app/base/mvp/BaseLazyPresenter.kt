/*
 * An abstract presenter without a view type that adds the LazyPresenter callbacks to
 * PresenterBase's Context helpers; PresenterBase's isOnline satisfies LazyPresenter.isOnline.
 */
package com.telvotra.app.base.mvp

import android.content.Context
import android.content.Intent

abstract class BaseLazyPresenter(context: Context) : PresenterBase(context), BaseContract.LazyPresenter {
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    TODO("not implemented")
  }

  override fun onMainViewDestroy() {
    TODO("not implemented")
  }

}

/*
 * Downloads the terms-of-service and privacy-policy web pages and trims each one to its main
 * content. The work runs on an IO thread, and the resulting HTML string is delivered to the
 * callbacks on the Android main thread. Both methods follow the same steps: cut from the first
 * <h2>, shift heading tags one level down, keep the text from the first <h3> up to </main>, and
 * rewrite list items as dash lines. Any exception thrown inside the create block reaches onFail.
 */
package com.telvotra.app.domain.terms_and_privacy

import android.content.Context
import com.telvotra.app.utils.JavaUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SDATermsAndPrivacyImpl(private val context: Context) : SDATermsAndPrivacy {

    override fun getTerms(onSuccess: (String) -> Unit, onFail: (Throwable) -> Unit) {
        Observable.create<String> { f ->
            val str = JavaUtils.getStringByUrl("https://app.example/terms-of-service/");
            // If the page has no <h2>, indexOf returns -1 and substring throws; Observable.create
            // turns that into onError.
            val substr = str.substring(str.indexOf("<h2>"));
            // h3 is replaced before h2, so headings that were h2 become h3 and are not pushed on
            // to h4.
            val str2 = substr.replace("h3","h4").replace("h2","h3"); // shift headings one level down: h3 -> h4, h2 -> h3
            // After the shift, the first <h3> is the former first <h2>; the closing </main> tag
            // itself is left out.
            val substr2 = str2.substring(str2.indexOf("<h3>"), str2.indexOf("</main>"))
            val str3 = substr2.replace("<li>", "- ").replace("</li>", "<br>"); // turn list items into "- " lines ending with <br>
            f.onNext(str3)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onNext(result: String) {
                    onSuccess(result)
                }

                // Receives fetch or parsing failures on the main thread and passes them to onFail.
                override fun onError(e: Throwable) {
                    onFail(e);
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * Runs the same trimming steps as getTerms, on the privacy-policy page.
     */
    override fun getPrivacy(onSuccess: (String) -> Unit, onFail: (Throwable) -> Unit) {
        Observable.create<String> { f ->
            val str = JavaUtils.getStringByUrl("https://app.example/privacy-policy/");
            val substr = str.substring(str.indexOf("<h2>"));
            val str2 = substr.replace("h3","h4").replace("h2","h3");
            val substr2 = str2.substring(str2.indexOf("<h3>"), str2.indexOf("</main>"))
            val str3 = substr2.replace("<li>", "- ").replace("</li>", "<br>");
            f.onNext(str3)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onNext(result: String) {
                    onSuccess(result)
                }

                override fun onError(e: Throwable) {
                    onFail(e);
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }
}

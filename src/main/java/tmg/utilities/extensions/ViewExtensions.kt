package tmg.utilities.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import io.reactivex.rxjava3.core.Observable

/**
 * Emits the view on each click; disposing removes the click listener.
 */
fun View.click(): Observable<View> {
    return Observable.create { emitter ->
        setOnClickListener { emitter.onNext(it) }
        emitter.setCancellable { setOnClickListener(null) }
    }
}

/**
 * Emits the text after each change; disposing removes the watcher.
 */
fun TextView.textChanged(): Observable<String> {
    return Observable.create { emitter ->
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                emitter.onNext(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        addTextChangedListener(watcher)
        emitter.setCancellable { removeTextChangedListener(watcher) }
    }
}

package com.dornevan.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import com.dornevan.QuatenusBaseApplication;

/**
 * Nos permite utilizar el SearchView con un Delay para que la busqueda no sea en tiempo real.
 * Al recibir el evento para buscar, este sera tardado el tiempo especificado o por defecto uno de 500 ms.
 */
public abstract class DelayedSearchListener<IN> implements SearchView.OnQueryTextListener, Runnable {

    /**
     * Default delay in milliseconds.
     */
    private static final int SEARCH_DELAY = 500;

    private final IN in;
    private final SearchView searchView;
    private final Handler handler;
    private final int searchDelay;
    private final boolean closeKeyboardOnSubmit;
    private String mSearchText;

    /**
     * Constructor por defecto utilizando el delay por default.
     *
     * @param in
     * @param searchView
     */
    public DelayedSearchListener(IN in, SearchView searchView) {
        this(in, searchView, SEARCH_DELAY, true);
    }

    /**
     * Constructor por defecto utilizando el delay por default.
     *
     * @param in
     * @param searchView
     * @param closeKeyboardOnSubmit
     */
    public DelayedSearchListener(IN in, SearchView searchView, boolean closeKeyboardOnSubmit) {
        this(in, searchView, SEARCH_DELAY, closeKeyboardOnSubmit);
    }

    /**
     * Constructor utilizando un delay nuevo
     *
     * @param in
     * @param searchView
     * @param searchDelay
     */
    public DelayedSearchListener(IN in, SearchView searchView, int searchDelay) {
        this(in, searchView, searchDelay, true);
    }

    /**
     * Constructor utilizando un delay y cerrado del teclado.
     *
     * @param in
     * @param searchView
     * @param searchDelay
     * @param closeKeyboardOnSubmit
     */
    public DelayedSearchListener(IN in, SearchView searchView, int searchDelay, boolean closeKeyboardOnSubmit) {
        this.in = in;
        this.searchView = searchView;
        this.searchDelay = searchDelay;
        this.closeKeyboardOnSubmit = closeKeyboardOnSubmit;
        // Bound to the main looper, so the delayed performQuery runs on the UI thread whichever
        // thread built the listener.
        this.handler = new Handler(Looper.getMainLooper());
        this.mSearchText = null;

        // Registering here replaces any query listener already set on the SearchView.
        this.searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        if (closeKeyboardOnSubmit) {
            InputMethodManager inputManager = (InputMethodManager) QuatenusBaseApplication.get().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }

        // Submit queries immediately without cancelling a pending delayed run. The same text can
        // therefore be queried again once the delay expires.
        performQuery(in, s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // Only the newest text is kept, and run() reads it when the delay ends. Clearing the whole
        // handler loses nothing else, because this instance owns the handler.
        mSearchText = s;
        //removemos todos los callbacks anteriores, esto es para cancelar los previos mientras sigue el texto cambiando constantemente.
        handler.removeCallbacksAndMessages(null);
        //Tomar en cuenta que el delay se toma en formato de milisegundos.
        handler.postDelayed(this, searchDelay);

        return true;
    }

    @Override
    public void run() {

        // mSearchText is null only if run() fires before any text change. In that case an empty
        // query is sent.
        if (mSearchText == null)
            mSearchText = "";

        performQuery(in, mSearchText);
    }

    /**
     * Runs on the main thread when triggered by the delay. On submit it runs on the thread that
     * delivered the submit event.
     */
    public abstract void performQuery(IN in, String query);

}

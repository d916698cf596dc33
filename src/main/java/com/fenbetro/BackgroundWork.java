package com.fenbetro;

/**
 * The work an AbstractTask runs off the main thread; an exception it throws goes to onError.
 */
interface BackgroundWork<T> {
    T doInBackground() throws Exception;
}

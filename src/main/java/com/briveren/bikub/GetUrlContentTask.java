/*
 * Reads the whole body at the first URL as one UTF-8 string on a background thread, giving an
 * empty string on I/O failure.
 */
package com.briveren.bikub;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

class GetUrlContentTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        try (Scanner scanner = new Scanner(new URL(urls[0]).openStream(), "UTF-8")) {
            // The \A delimiter matches only the start of the input, so next() returns everything;
            // an empty body has no token, hence the hasNext check.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

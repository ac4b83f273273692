/*
 * Declares a contract that turns an OkHttp Request into a Response, with I/O failures thrown as
 * IOException.
 */
package app.image;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface Fetcher {

    Response fetch(Request request) throws IOException;

}

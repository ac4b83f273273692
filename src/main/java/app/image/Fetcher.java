package app.image;

import java.io.IOException;

import n7.a0_2;
import n7.y_2;

public interface Fetcher {

    /**
     * Checked IOException means every caller must handle or rethrow a failed fetch.
     */
    a0_2 fetch(y_2 request) throws IOException;

}

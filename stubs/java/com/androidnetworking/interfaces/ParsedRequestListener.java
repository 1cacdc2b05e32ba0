// Stand-in for ParsedRequestListener of Fast Android Networking (no registry serves it).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}

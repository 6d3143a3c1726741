/*
 * Single callback that takes the raw response text and the file type as strings.
 */
package com.valletia.rasta.listener;

/**
 * Receives the server's answer to a file upload together with the type of file sent.
 */
public interface UploadFileListener {

    void onUploadFileFinish(String response, String fileType);
}

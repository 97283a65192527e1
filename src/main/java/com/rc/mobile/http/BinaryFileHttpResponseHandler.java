/*
 * Handles an HTTP response by streaming its body into a file at localPath rather than keeping it
 * in memory, and unzips it on the fly when the first two bytes match the GZIP signature.
 * sendResponseMessage runs on the background request thread, saves the stream, then posts a
 * success or failure message. handleMessage unpacks that message on the handler's thread and
 * routes it to onSuccess(int) or onFailure, which callers override. The posted messages carry only
 * the status code or the Throwable, never body bytes.
 */
package com.rc.mobile.http;

import android.os.Message;

import com.rc.mobile.util.FileUtil;

import java.io.BufferedInputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

public class BinaryFileHttpResponseHandler extends AsyncHttpResponseHandler {

    private static String[] mAllowedContentTypes = new String[] {
    		"image/jpeg",
    		"image/png",
    		"application/octet-stream"
    };
    
    /**
     * Target file for FileUtil.save; the no-argument and content-type constructors leave it empty.
     */
    private String localPath = "";

	public BinaryFileHttpResponseHandler() {
		super();
	}
	
	public BinaryFileHttpResponseHandler(String localPath) {
		super();
		this.localPath = localPath;
	}

	/**
     * Creates a new BinaryFileHttpResponseHandler, and overrides the default allowed
     * content types with passed String array of content types.
     *
     * @param allowedContentTypes content types array, eg. 'image/jpeg' and others
     */
    public BinaryFileHttpResponseHandler(String[] allowedContentTypes) {
        this();
        mAllowedContentTypes = allowedContentTypes;
    }

    //
    // Callbacks to be overridden, typically anonymous classes.
    //

    /**
     * Fired when a request returns successfully, override to handle in your own code
     */
    public void onSuccess() {
    }

    /**
     * Fired when a request returns successfully, override to handle in your own code
     * @param statusCode the status code of the response  
     */
    public void onSuccess(int statusCode) {
        // Forwards to the no-argument callback, so a subclass can override whichever form it
        // needs.
        onSuccess();
    }

    /**
     * Returns when request fails
     * @param error the underlying cause of the failure
     */
    @Override
    @Deprecated
    public void onFailure(Throwable error) {
		super.onFailure(error);
    }

    //
    // Pre-processing of messages (executes in background threadpool thread)
    //

    protected void sendSuccessMessage(int statusCode, byte[] responseBody) {
        // Wraps the status code in a one-element array; the SUCCESS_MESSAGE branch reads it back
        // as response[0] cast to Integer, so the two shapes must match.
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { Integer.valueOf(statusCode) }));
    }

    @Override
    protected void sendFailureMessage(Throwable e, byte[] responseBody) {
        // The Throwable goes in slot 0, which matches the cast in the FAILURE_MESSAGE branch.
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { e }));
    }

    //
    // Pre-processing of messages (in original calling thread, typically the UI thread)
    //

    protected void handleSuccessMessage(int statusCode) {
        onSuccess(statusCode);
    }

    protected void handleFailureMessage(Throwable e) {
        onFailure(e);
    }

    // Methods which emulate android's Handler and Message methods
    @Override
    protected void handleMessage(Message msg) {
        switch(msg.what) {
            case SUCCESS_MESSAGE:
                Object[] response = (Object[]) msg.obj;
                handleSuccessMessage(((Integer) response[0]).intValue());
                break;
            case FAILURE_MESSAGE:
                response = (Object[]) msg.obj;
                handleFailureMessage((Throwable)response[0]);
                break;
            default:
            	// Message types this class does not produce are passed to the parent handler.
            	super.handleMessage(msg);
                break;
        }
    }

    
    
    /**
     * Reads the first two bytes as a big-endian value.
     * @param value the bytes to read
     * @return the combined value
     */
    private int getShort(byte[] value) {
    	// The high byte is not masked, so a first byte of 0x80 or more gives a negative result;
    	// for the bytes 0x1f, 0x8b the result is 0x1f00 | 0x8b = 0x1f8b.
    	return (value[0] << 8) | (value[1] & 0xff);
    }
    
    /**
     * Executed on HTTP response; saves the body to the local path
     * @param response HttpResponse to be processed
     */
    @Override
    void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
        byte[] responseBody = null;

        try {
            HttpEntity entity = response.getEntity();
            if(entity != null) {
            	BufferedInputStream bis = new BufferedInputStream(entity.getContent());
            	// Marks the start so the two header bytes can be pushed back; the saved stream
            	// then begins at byte 0 whether or not it is decompressed.
            	bis.mark(2);
            	// 取前两个字节
            	byte[] header = new byte[2];
                // read may return fewer than 2 bytes; an unfilled slot stays 0, so a 1-byte body
                // can never match the GZIP signature.
                int result = bis.read(header);
                // reset输入流到开始位置
                bis.reset();
                // 判断是否是GZIP格式（前两个字节为 0x1f 0x8b）
                int headerData = this.getShort(header);
                if(result != -1 && headerData == 0x1f8b) {
                	FileUtil.save(new GZIPInputStream(bis), localPath);
                } else {
                	FileUtil.save(bis, localPath);
                }
            }
        } catch(Exception e) {
            // Any failure while reading or saving ends the method here, before the status code is
            // looked at.
            sendFailureMessage(e, (String) null);
            return;
        }

        // The body is already saved by this point; the status only decides which message is
        // posted, and 300 or above counts as a failure.
        if(status.getStatusCode() >= 300) {
            sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
        } else {
            sendSuccessMessage(status.getStatusCode(), responseBody);
        }
                
    }
}

/*
 * Uploads a local file to an S3 bucket under a time-based key, then makes the object publicly
 * readable and reports the key. sendFile stores the bucket, key and context in fields and starts
 * the transfer through S3Util. The inner UploadListener reads those fields when the transfer
 * completes, so they hold whatever the latest sendFile call set. Results reach the caller as one
 * string through CallbackTransfer: the key on success, ERROR otherwise.
 */
package br.com.cyroto.rcapp.fmclubeiturama.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;

public class UploadTransferService {
    public static final String ERROR = "ERROR";
    public static final String END = "END";
    private static final String TAG = UploadTransferService.class.getName();
    private String s3FileKey;
    private String s3path;
    private Context context;

    public void sendFile(String path, String fileName, Context context, CallbackTransfer callback) {
        // A null name is answered with ERROR at once and no upload starts.
        if (null == fileName) {
            callback.onResponse(ERROR);
            return;
        }
        this.context = context;
        s3path = path;
        // Whole seconds since the epoch, so keys are unique only to the second: 1234567 ms and
        // notes.txt give the key 1234.txt.
        String startTime = Long.toString(System.currentTimeMillis() / 1000);
        File f = new File(fileName);
        // The stored name keeps the file's extension; a name without one gets none.
        s3FileKey = startTime + (f.getName().contains(".") ? f.getName().substring(f.getName().lastIndexOf(".")) : "");
        // Registers the SDK's network-loss handler for this context before the upload begins.
        TransferNetworkLossHandler.getInstance(this.context);

        TransferObserver observer = S3Util.getTransferUtility(this.context).upload(s3path, s3FileKey, f);
        observer.setTransferListener(new UploadListener(callback));
    }

    public interface CallbackTransfer {
        void onResponse(String res);
    }

    private class UploadListener implements TransferListener {
        CallbackTransfer callback;

        UploadListener(CallbackTransfer callback) {
            this.callback = callback;
        }

        @Override
        public void onError(int id, Exception e) {
            callback.onResponse(ERROR);
            Log.e(TAG, "Error during upload: " + id, e);
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // The percentage is truncated: 512 of 2048 bytes logs 25%; a zero total with zero sent
            // logs 0% because NaN casts to 0.
            Log.d(TAG, "ID:" + id + " bytesCurrent: " + bytesCurrent
                    + " bytesTotal: " + bytesTotal + " " + (int) (((float) bytesCurrent / bytesTotal) * 100) + "%");
        }

        @Override
        public void onStateChanged(final int id, final TransferState newState) {
            Log.d(TAG, "onStateChanged: " + id + ", " + newState);
            // onError also reports ERROR, so one upload can trigger the callback more than once,
            // and a transfer that resumes after waiting for network may later report its key too.
            if (((newState == TransferState.FAILED) || (newState == TransferState.WAITING_FOR_NETWORK)))
                callback.onResponse(ERROR);

            if (newState == TransferState.COMPLETED) {
                // The ACL request is a blocking network call, so it runs on the AsyncTask
                // background thread and its result comes back in onPostExecute on the main thread.
                AsyncTask<Void, Void, Boolean> at = new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        Log.d(TAG, "completeBackground: " + id + ", " + String.valueOf(newState));
                        try {
                            // Grants public read on the object just uploaded, addressed by the
                            // bucket and key fields.
                            S3Util.getS3Client().setObjectAcl(s3path, s3FileKey, CannedAccessControlList.PublicRead);
                            return true;
                        } catch (AmazonClientException e) {
                            Log.e(TAG, "setObjectAcl: " + id, e);
                            return false;
                        }
                    }

                    @Override
                    protected void onPostExecute(Boolean aclSet) {
                        super.onPostExecute(aclSet);
                        Log.d(TAG, "onPostExecute: " + id + ", " + String.valueOf(newState));
                        // A file that could not be made public is of no use to the caller.
                        callback.onResponse(aclSet ? s3FileKey : ERROR);
                    }
                };
                at.execute();
            }
        }
    }
}

package br.com.cyroto.rcapp.fmclubeiturama.service;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * S3 clients on CognitoClientManager's credentials. The S3 endpoint, which is also the public URL prefix of
 * stored files, is the setting "rcapp.s3"; buckets are addressed path-style.
 */
public class S3Util {

    /** The S3 endpoint and public URL prefix, e.g. publicUrl() + "/radiocontrole/users/" + fileName. */
    public static String publicUrl() {
        return System.getProperty("rcapp.s3", "https://s3.amazonaws.com");
    }

    public static AmazonS3Client getS3Client() {
        AmazonS3Client s3 = new AmazonS3Client(CognitoClientManager.getCredentials(), Region.getRegion(Regions.US_EAST_1));
        s3.setEndpoint(publicUrl());
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        return s3;
    }

    public static TransferUtility getTransferUtility(Context context) {
        CognitoClientManager.init(context);
        return TransferUtility.builder().context(context.getApplicationContext()).s3Client(getS3Client()).build();
    }
}

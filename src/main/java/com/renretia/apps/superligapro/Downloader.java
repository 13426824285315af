/*
 * Sets the inherited handler, check key and pro flag in its constructor; every download call
 * resolves to the base class.
 */
package com.renretia.apps.superligapro;

/**
 * This app's downloader: its handler on the data server, its check key and the pro flag.
 */
public class Downloader extends com.renretia.apps.footballgeneral.Downloader {

    public Downloader() {
        handler = "DataHandler";
        myCheck = "MY_CHECK_PLACEHOLDER";
        pro = true;
    }
}

package com.obmetro.common.plugin.adstatistics;

/**
 * The ad plug-in's lock: AdSdkFacade builds its instance while holding this class.
 */
public final class CommonOkAdSdk {

    private CommonOkAdSdk() {
    }
}

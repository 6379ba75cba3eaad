/*
 * Sets the pager row count on a provider client's base output formats.
 */
package com.ibm.storage.common.meta.client;

import com.ibm.storage.common.cli.CLIProviderClient;

public class OutputSwitcher {

    public static void setDefaultRowCount(CLIProviderClient p_metaProviderClient, int p_rowCount) {
	p_metaProviderClient.getBaseOutputFormats().setPagerRows(p_rowCount);
    }

}

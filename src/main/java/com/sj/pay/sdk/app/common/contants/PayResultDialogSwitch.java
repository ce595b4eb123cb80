/*
 * Public switch for the pay-result dialog that passes straight through to the package-level flag
 * in AppConfiguration, which starts as true.
 */
package com.sj.pay.sdk.app.common.contants;

public class PayResultDialogSwitch {
	
	public static void setShowResultDialog(boolean show){
		AppConfiguration.setPayResultDialog(show);
	}
	
	public static boolean isShowResultDialog(){
		return AppConfiguration.canPayResultDialog();
	}

}

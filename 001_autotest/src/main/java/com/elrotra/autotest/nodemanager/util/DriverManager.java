/*
 * Runnable that sets up the Chrome, Firefox, Edge and Internet Explorer driver binaries through
 * WebDriverManager, caching them under Context.getFolderPath(). Each setup catches and prints its
 * own exception, so one failing driver does not stop the others. run performs the four setups in
 * that order, one after another, and can be handed to a Thread.
 */
package com.elrotra.autotest.nodemanager.util;

import com.elrotra.autotest.nodemanager.Context;

import io.github.bonigarcia.wdm.WebDriverManager;

public class DriverManager implements Runnable {

	
	void setupChromeDriver(){
		try {
			WebDriverManager.chromedriver().cachePath(Context.getFolderPath()).setup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void setupGeckoDriver(){
		try {
			WebDriverManager.firefoxdriver().cachePath(Context.getFolderPath()).setup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void setupEdgeDriver(){
		try {
		WebDriverManager.edgedriver().cachePath(Context.getFolderPath()).setup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void setupInternetExplorerDriver(){
		try {
			WebDriverManager.iedriver().cachePath(Context.getFolderPath()).setup();
				} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void run() {
			System.out.println("Driver setup initialize");
			setupChromeDriver();
			setupGeckoDriver();
			setupEdgeDriver();
			setupInternetExplorerDriver();
			System.out.println("Driver setup completed");
	}

}

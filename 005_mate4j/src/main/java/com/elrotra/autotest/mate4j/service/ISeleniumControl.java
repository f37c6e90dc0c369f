/*
 * Single-method contract for a step that drives a browser through both the legacy Selenium API and
 * a RemoteWebDriver and returns a string.
 */
package com.elrotra.autotest.mate4j.service;

import com.thoughtworks.selenium.Selenium;

import org.openqa.selenium.remote.RemoteWebDriver;

public interface ISeleniumControl {

	String execute(Selenium selenium, RemoteWebDriver driver);

}

/*
 * Reports a fixed build number, version and description string for the statistics library.
 */
package com.taobao.statistic;

public class Build implements IBuild {
	  public Build() {
	  }

	  public int getBuildNumber()
	  {
	    return 5275;
	  }

	  public String getBuildVersion() {
	    return "1.2.6";
	  }

	  public String getBuildInfo() {
	    return "Usertrack_Android_Version(1.2.6)_Build(5275)_All";
	  }
}

package com.sc.lazada.app;

/** The home page's service that the main page asks whether the new home page is the user's default. */
public interface IMainHomeService {
    boolean isNewHomepage();
}

/*
 * Declares one method, fakeMethod, which takes no arguments and returns nothing; implementers need
 * nothing else.
 */
package com.bralelix.module.module_wrapper_uc_so.service;

public interface IFakeServiceForUcSoAab {

    void fakeMethod();

}

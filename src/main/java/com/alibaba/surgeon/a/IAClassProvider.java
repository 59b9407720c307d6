/*
 * Contract with one method, aClasses, which returns an array of strings.
 */
package com.alibaba.surgeon.a;

public interface IAClassProvider {

    String[] aClasses();
}

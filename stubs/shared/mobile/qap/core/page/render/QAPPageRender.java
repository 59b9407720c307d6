/*
 * Stand-in for the other app version's page renderer (its framework, which no file holds): only its
 * type is named, by a page that looks up its web view; the platform's renderer here is
 * com.taobao.qianniu.qap.container.AbstractQAPContainerInstance.
 */
package shared.mobile.qap.core.page.render;

public class QAPPageRender {
}

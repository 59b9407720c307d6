/*
 * Named, indexed counter; count starts at zero and changes only through increment or setCount.
 */
package app.tracking2;

public class Metric {

	public String name;
	public int index;
	public int count = 0;

	public Metric(String name, int index) {
		this.name = name;
		this.index = index;
		count = 0;
	}

	public void increment() {
		++count;
	}

	public int getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

/*
 * Wraps a single ConsumerInfo given at construction.
 */
package ir.norvarel.music.app.Model;

public class ConsumerInfoHolder {
	static final long serialVersionUID = 5996890340799609057L;
	ConsumerInfo info;

    public ConsumerInfoHolder(ConsumerInfo cons) {
		info = cons;
	}
}

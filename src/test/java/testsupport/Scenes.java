/*
 * Depth-first search of a Node tree. find collects, in pre-order and starting with the root, every
 * node that is an instance of the given type, subclasses included. named returns the first node in
 * that order whose name equals the one given.
 */
package testsupport;

import com.milarix.uiengine.nodes.Node;

import java.util.ArrayList;
import java.util.List;

/** Finds nodes in a scene. */
public final class Scenes {

	/** every node under root (root included) that is a type */
	public static <T> List<T> find(Node root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	/** the first node under root (root included) named name, or null */
	public static Node named(Node root, String name) {
		for (Node node : find(root, Node.class)) {
			// name.equals makes nodes with a null name simply not match. A null name argument
			// throws NullPointerException instead.
			if (name.equals(node.getName())) {
				return node;
			}
		}
		return null;
	}

	private static <T> void collect(Node node, Class<T> type, List<T> found) {
		if (type.isInstance(node)) {
			found.add(type.cast(node));
		}
		// Recursion goes as deep as the tree does.
		for (Node child : node.getChildren()) {
			collect(child, type, found);
		}
	}
}

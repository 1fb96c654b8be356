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

	private static <T> void collect(Node node, Class<T> type, List<T> found) {
		if (type.isInstance(node)) {
			found.add(type.cast(node));
		}
		for (Node child : node.getChildren()) {
			collect(child, type, found);
		}
	}
}

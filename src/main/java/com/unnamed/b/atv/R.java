package com.unnamed.b.atv;

public final class R {
	public static final class style {
		public static final int TreeNodeStyle = 2131362112;
	}

	public static final class id {
		public static final int node_header = 2131623942;
		public static final int node_items = 2131623943;
		public static final int tree_items = 2131623948;
	}
}

/*
 * Fills a static list with PIPModel entries, each built from two integers, in a fixed order.
 * Constructing an instance rebuilds the list. models stays null until the first construction, and
 * each later construction replaces it with a fresh list of 40 entries.
 */
package selviria.errowsinfotech.pipcameraeffects.dimens;

import selviria.errowsinfotech.pipcameraeffects.model.PIPModel;

import java.util.ArrayList;

public class PIPCamFramesDimensions {

	/**
	 * Shared by all callers. Entries keep insertion order, so index 0 is the first add below and
	 * index 39 the last.
	 */
	public static ArrayList<PIPModel> models = null;

	public PIPCamFramesDimensions() {
	// A new list is created instead of clearing the old one, so any reference held to the previous
	// list keeps its entries.
	models = new ArrayList<PIPModel>();
	models.add(new PIPModel(104,270));
	models.add(new PIPModel(123,357));
	models.add(new PIPModel(161,312));
	models.add(new PIPModel(154,326));
	models.add(new PIPModel(135,400));
	models.add(new PIPModel(228,504));
	models.add(new PIPModel(218,359));
	models.add(new PIPModel(144,367));
	models.add(new PIPModel(123,375));
	models.add(new PIPModel(185,311));
	models.add(new PIPModel(119,531));
	models.add(new PIPModel(100,563));
	models.add(new PIPModel(206,491));
	models.add(new PIPModel(144,506));
	models.add(new PIPModel(148,374));
	models.add(new PIPModel(153,329));
	models.add(new PIPModel(149,386));
	models.add(new PIPModel(47,337));
	models.add(new PIPModel(199,306));
	models.add(new PIPModel(178,407));
	models.add(new PIPModel(68,621));
	models.add(new PIPModel(157,390));
	models.add(new PIPModel(49,337));
	models.add(new PIPModel(122,458));
	models.add(new PIPModel(125,319));
	models.add(new PIPModel(140,493));
	models.add(new PIPModel(91,371));
	models.add(new PIPModel(168,252));
	models.add(new PIPModel(122,302));
	models.add(new PIPModel(202,206));
	models.add(new PIPModel(149,338));
	models.add(new PIPModel(92,142));
	models.add(new PIPModel(37,300));
	models.add(new PIPModel(204, 532));
	models.add(new PIPModel(111, 269));
	models.add(new PIPModel(219, 280));
	models.add(new PIPModel(129, 330));
	models.add(new PIPModel(116, 339));
	models.add(new PIPModel(261, 428));
	models.add(new PIPModel(138, 285));

	}
}

package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

/**
 * The item detail part of the area-specific item info answer (GetItemInfoAreaResp.itemDetail).
 * No screen reads its content yet.
 */
public class AreaItemDetailModel implements Serializable {
}

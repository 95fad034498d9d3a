/*
 * Declares an empty final model type extending BaseModel, adding no members.
 */
package api.model;

import app.util.BaseModel;

public final class PreviewDialog extends BaseModel {

}

package app.location;

import com.fenlelia.leku.R;

// View ids of the price sheet.
public abstract class ViewIds {
    public static final int title = R.id.title;
    public static final int price = R.id.price;
    public static final int confirm = R.id.confirm;
}

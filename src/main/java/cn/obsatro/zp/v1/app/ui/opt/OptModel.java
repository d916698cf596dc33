package cn.obsatro.zp.v1.app.ui.opt;

import cn.jx.zp.data.core.model.Option;

import lombok.NoArgsConstructor;

/**
 * An option (id and name) of the option screens; the same item as the data layer's Option.
 */
@NoArgsConstructor
public class OptModel extends Option {

    public OptModel(int id, String name) {
        super(id, name);
    }
}

/*
 * Lists the variant types a value may take, in the order given. The first profile's default value
 * is the overall default, so at least one profile is required.
 */
package eltabex.domain.variant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VariantProfile {
    private final List<IVarTypeProfile> d_varTypes;
    
    public VariantProfile(IVarTypeProfile... profiles) {
        this.d_varTypes = Arrays.asList(profiles);
    }
    
    public List<IVarTypeProfile> getAllowableTypes() {
        return Collections.unmodifiableList(d_varTypes);
    }
    
    public Variant getDefault() {
        assert d_varTypes.size() > 0;
        return d_varTypes.get(0).getDefaultValue();
    }
}

package esac.archive.isssolac.ifsd.model.actions;

import esac.archive.absi.interfaces.ifsd.model.actions.IDataDistribution;

/**
 * The ISS-SolACES data distribution service.
 */
public interface IDataDistributionIssSolac extends IDataDistribution {
}
